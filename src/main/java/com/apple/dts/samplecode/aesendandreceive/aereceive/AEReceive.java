/*
 * Receives one kind of Apple event and answers it. installAEHandler wraps an inner handler object
 * in a closure and registers it for the event class and ID given by the two constants, so it must
 * run before any such event can arrive. For each event, the handler reads the direct-object text
 * parameter into a fixed buffer and passes that text to registered ActionListeners. It then writes
 * a fixed text reply into the reply event. Native status codes become NativeException through
 * ErrorHandler, and the handler turns them back into a short status for the caller.
 */
package com.apple.dts.samplecode.aesendandreceive.aereceive;

import com.apple.dts.samplecode.aesendandreceive.shared.AEEventHandlerClosureUPP;
import com.apple.dts.samplecode.aesendandreceive.shared.AEEventHandlerInterface;
import com.apple.dts.samplecode.aesendandreceive.shared.AppServicesFunctions;
import com.apple.dts.samplecode.aesendandreceive.shared.AppleEventStruct;
import com.apple.dts.samplecode.aesendandreceive.shared.ErrorHandler;
import com.apple.dts.samplecode.aesendandreceive.shared.NativeException;
import com.apple.mrj.jdirect.PointerStruct;

import java.awt.AWTEventMulticaster;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*************************************************************************
* Introduction
*************************************************************************/
/** 
    This class offers a nice convenient way to encapsulate our code for receiving AppleEvents
 */
public class AEReceive {

    /*************************************************************************
    * Instance Variables
    *************************************************************************/
    protected AEEventHandlerClosureUPP myAEHandlerUPP;


    /*************************************************************************
    * Constants and Static Variables
    *************************************************************************/
    protected static final int kMaxTextSize = 255;
    // Event class 'Test'
    protected static final int kTestClass = 1415934836;
    // Event ID 'TsID'
    protected static final int kTestID = 1416841540;

    /*************************************************************************
    * Public Methods
    *************************************************************************/
    /**
       This should normally be called only once, when you have an event you want
       to be able to receive. In our case, install at startup.
     */
    public void installAEHandler() throws NativeException{
        // Create a new event handler UPP
        myAEHandlerUPP = new AEEventHandlerClosureUPP(new MyAEHandler());
        // Register that as an event handler
        short err = AppServicesFunctions.AEInstallEventHandler(kTestClass,
                                                                kTestID,
                                                                myAEHandlerUPP,
                                                                0,
                                                                false);
        // A nonzero status from registration surfaces as a NativeException thrown out of
        // installAEHandler, since nothing here catches it.
        ErrorHandler.checkError(err, "AEInstallHandlers: Error returned from AEInstallEventHandler");
        
    }

    /*************************************************************************
    * Inner Classes
    *************************************************************************/
    public class MyAEHandler implements AEEventHandlerInterface{
        /**
         * Called with the event and reply as raw address values, which are wrapped as
         * PointerStruct before use. It returns 0 when the text is read, listeners are notified and
         * the reply is filled. Otherwise it returns the error number of the first failing step,
         * and the later steps are skipped.
         */
        public short AEEventHandler(int theAppleEvent, int reply, int handlerRefcon){
            int[] actualType = new int[1];
            int[] actualSize = new int[1];
            // Single-element arrays serve as output parameters for the native call. Text longer
            // than the buffer is cut to its first kMaxTextSize bytes.
            byte[] theText = new byte[kMaxTextSize];

            try {
                // Package up the thing to be passed.
                PointerStruct eventPtr = new PointerStruct(theAppleEvent) {
                    public int getSize() {
                        return 8;
                    }
                };
                // Lay an AppleEvent on top of that
                AppleEventStruct aeStruct = new AppleEventStruct(eventPtr, 0);
                 
                // The call copies at most kMaxTextSize bytes into theText but reports the
                // parameter's full length in actualSize[0]. For example, a 300-byte string sets
                // actualSize[0] to 300, and Math.min below clamps the string to 255 bytes.
                short err = AppServicesFunctions.AEGetParamPtr(aeStruct, 
                                                                757935405,  // keyDirectObject '----'
                                                                1413830740, // typeChar 'TEXT'
                                                                actualType, 
                                                                theText, 
                                                                kMaxTextSize, 
                                                                actualSize);
                ErrorHandler.checkError(err, "AEEventHandler: Error returned from AEGetParamPtr");

                // actualSize reports the full parameter size, which may exceed the buffer
                String text = new String(theText, 0, Math.min(actualSize[0], kMaxTextSize));
    
                // Listeners run synchronously on this call, before the reply is built, so a slow
                // listener delays the reply.
                fireActionEvent(text);

                PointerStruct replyPtr = new PointerStruct(reply) {
                    public int getSize() {
                        return 8;
                    }
                };
                AppleEventStruct aeReplyStruct = new AppleEventStruct(replyPtr, 0);

                String replyText = "Thank you sir, may I have another?!";
                // The bytes come from the platform default charset, and their count, not the
                // string length, is passed as the parameter size.
                byte[] theData = replyText.getBytes();
                
                err = AppServicesFunctions.AEPutParamPtr(aeReplyStruct,
                                                            757935405,  // keyDirectObject '----'
                                                            1413830740, // typeChar 'TEXT'
                                                            theData, 
                                                            theData.length);
                ErrorHandler.checkError(err, "AEEventHandler: Error returned from AEPutParamPtr");
                
                // Zero signals to the caller that the event was handled.
                return(0);
            } catch (NativeException exc) {
                System.err.println(exc.getMessage());
                // Narrowed to short because the handler interface returns a short status.
                return((short)exc.getErrNum());
            }
        }
    }

    /*************************************************************************
    * ActionListener Options
    *************************************************************************/
    protected ActionListener actionListener = null;
    /**
     * AWTEventMulticaster chains listeners starting from null, so the first add needs no special
     * case. Adding the same listener twice makes it fire twice.
     */
    public void addActionListener(ActionListener l){
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    /**
     * Removes one registration of the listener. If the last one goes, the field can return to
     * null.
     */
    public void removeActionListener(ActionListener l){
        actionListener = AWTEventMulticaster.remove(actionListener, l);
    }
    /**
     * The message becomes the event's action command, and with no listeners nothing is built or
     * sent.
     */
    protected void fireActionEvent(String message){
        if (actionListener != null){
            actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, message));
        }
    }
}
