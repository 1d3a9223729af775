/*
 * Stand-in for Mac OS's Apple Event Manager, which MRJ's JDirect binds this class to on a Mac.
 * Here the functions do the work in Java, on tables of descriptors (address -> keyword -> type
 * and bytes) and installed handlers; sendEvent and receiveEvents play the sending application.
 */
package com.apple.dts.samplecode.aesendandreceive.shared;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
    The Apple Event Manager functions that the receiver calls, and an event source.
 */
public class AppServicesFunctions {
    public static final short errAEDescNotFound = -1701;
    public static final short errAEEventNotHandled = -1708;
    protected static final int keyDirectObject = 757935405;  // '----'
    protected static final int typeChar = 1413830740;        // 'TEXT'

    /** A parameter's type and bytes. */
    protected static class Param {
        int type;
        byte[] data;

        Param(int type, byte[] data){
            this.type = type;
            this.data = data;
        }
    }

    protected static Map<Integer, Map<Integer, Param>> descriptors = new HashMap<>();
    protected static Map<List<Integer>, AEEventHandlerClosureUPP> handlers = new HashMap<>();
    protected static Map<List<Integer>, Integer> handlerRefcons = new HashMap<>();
    protected static int nextAddress = 0;

    public static short AEInstallEventHandler(int theAEEventClass, int theAEEventID,
            AEEventHandlerClosureUPP handler, int handlerRefcon, boolean isSysHandler){
        handlers.put(Arrays.asList(theAEEventClass, theAEEventID), handler);
        handlerRefcons.put(Arrays.asList(theAEEventClass, theAEEventID), handlerRefcon);
        return 0;
    }

    public static short AEGetParamPtr(AppleEventStruct theAppleEvent, int theAEKeyword, int desiredType,
            int[] actualType, byte[] dataPtr, int maximumSize, int[] actualSize){
        Param param = descriptors.get(theAppleEvent.getAddress()).get(theAEKeyword);
        if (param == null){
            return errAEDescNotFound;
        }
        System.arraycopy(param.data, 0, dataPtr, 0, Math.min(param.data.length, maximumSize));
        actualType[0] = param.type;
        actualSize[0] = param.data.length;
        return 0;
    }

    public static short AEPutParamPtr(AppleEventStruct theAppleEvent, int theAEKeyword, int typeCode,
            byte[] dataPtr, int dataSize){
        descriptors.get(theAppleEvent.getAddress()).put(theAEKeyword,
                                                        new Param(typeCode, Arrays.copyOf(dataPtr, dataSize)));
        return 0;
    }

    /**
        Sends an event with text (none when null) as its direct object to the handler installed
        for its class and ID, and puts the reply's text into replyText[0] (null when none).
        Returns the handler's result, or errAEEventNotHandled when none is installed.
     */
    public static short sendEvent(int eventClass, int eventID, String text, String[] replyText){
        List<Integer> key = Arrays.asList(eventClass, eventID);
        if (!handlers.containsKey(key)){
            return errAEEventNotHandled;
        }
        int theAppleEvent = newDescriptor();
        int reply = newDescriptor();
        if (text != null){
            descriptors.get(theAppleEvent).put(keyDirectObject, new Param(typeChar, text.getBytes()));
        }
        short err = handlers.get(key).AEEventHandler(theAppleEvent, reply, handlerRefcons.get(key));
        Param directObject = descriptors.remove(reply).get(keyDirectObject);
        replyText[0] = (directObject == null) ? null : new String(directObject.data);
        descriptors.remove(theAppleEvent);
        return err;
    }

    /**
        Sends each line of input as an event, e.g. "Test TsID Hello there": class and ID as four
        characters each, then the text, if any. Prints the reply's text, or the error number.
     */
    public static void receiveEvents(InputStream in) throws IOException{
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String[] replyText = new String[1];
        String line;
        while ((line = reader.readLine()) != null){
            String text = (line.length() > 10) ? line.substring(10) : null;
            short err = sendEvent(fourCharCode(line, 0), fourCharCode(line, 5), text, replyText);
            System.out.println((err == 0) ? "Reply: " + replyText[0] : "Error: " + err);
        }
    }

    protected static int fourCharCode(String s, int start){
        int code = 0;
        for (int i = start; i < start + 4; i++){
            code = (code << 8) | (s.charAt(i) & 0xFF);
        }
        return code;
    }

    protected static int newDescriptor(){
        nextAddress += 8;
        descriptors.put(nextAddress, new HashMap<Integer, Param>());
        return nextAddress;
    }
}
