/*
 * Stand-in for Mac OS's Apple Event Manager. On a Mac, MRJ's JDirect binds this class's functions
 * to the ApplicationServices framework; that host does not exist here, so they do the work in
 * Java, on a table of descriptors (address -> keyword -> type and bytes) and a table of installed
 * handlers. sendEvent plays the other application that sends an event.
 */
package com.apple.dts.samplecode.aesendandreceive.shared;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
    The Apple Event Manager functions that the receiver calls.
 */
public class AppServicesFunctions {
    public static final short errAEDescNotFound = -1701;
    public static final short errAEEventNotHandled = -1708;
    protected static final int keyDirectObject = 757935405;  // '----'
    protected static final int typeChar = 1413830740;        // 'TEXT'

    /** A descriptor's parameter: its type and bytes. */
    protected static class Param {
        int type;
        byte[] data;

        Param(int type, byte[] data){
            this.type = type;
            this.data = data;
        }
    }

    protected static Map<Integer, Map<Integer, Param>> descriptors = new HashMap<>();
    protected static Map<Long, AEEventHandlerClosureUPP> handlers = new HashMap<>();
    protected static Map<Long, Integer> handlerRefcons = new HashMap<>();
    protected static int nextAddress = 0;

    /**
        Records handler and refcon for the event class and ID; a later install replaces an earlier.
     */
    public static short AEInstallEventHandler(int theAEEventClass, int theAEEventID,
            AEEventHandlerClosureUPP handler, int handlerRefcon, boolean isSysHandler){
        handlers.put(eventKey(theAEEventClass, theAEEventID), handler);
        handlerRefcons.put(eventKey(theAEEventClass, theAEEventID), handlerRefcon);
        return 0;
    }

    /**
        Copies at most maximumSize bytes of the parameter into dataPtr; actualSize[0] gets its
        whole size. errAEDescNotFound when the event has no such parameter.
     */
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

    /**
        Stores the first dataSize bytes of dataPtr under the keyword and type.
     */
    public static short AEPutParamPtr(AppleEventStruct theAppleEvent, int theAEKeyword, int typeCode,
            byte[] dataPtr, int dataSize){
        descriptors.get(theAppleEvent.getAddress()).put(theAEKeyword,
                                                        new Param(typeCode, Arrays.copyOf(dataPtr, dataSize)));
        return 0;
    }

    /**
        Sends an event as another application would: text (none when null) as its direct object,
        to the handler installed for its class and ID. The reply's direct object goes as text into
        replyText[0], null when there is none. Returns the handler's result, or
        errAEEventNotHandled when no handler is installed.
     */
    public static short sendEvent(int eventClass, int eventID, String text, String[] replyText){
        AEEventHandlerClosureUPP handler = handlers.get(eventKey(eventClass, eventID));
        if (handler == null){
            return errAEEventNotHandled;
        }
        int theAppleEvent = newDescriptor();
        int reply = newDescriptor();
        if (text != null){
            descriptors.get(theAppleEvent).put(keyDirectObject, new Param(typeChar, text.getBytes()));
        }
        short err = handler.AEEventHandler(theAppleEvent, reply, handlerRefcons.get(eventKey(eventClass, eventID)));
        Param directObject = descriptors.get(reply).get(keyDirectObject);
        replyText[0] = (directObject == null) ? null : new String(directObject.data);
        descriptors.remove(theAppleEvent);
        descriptors.remove(reply);
        return err;
    }

    protected static long eventKey(int eventClass, int eventID){
        return ((long)eventClass << 32) | (eventID & 0xFFFFFFFFL);
    }

    protected static int newDescriptor(){
        nextAddress += 8;
        descriptors.put(nextAddress, new HashMap<Integer, Param>());
        return nextAddress;
    }
}
