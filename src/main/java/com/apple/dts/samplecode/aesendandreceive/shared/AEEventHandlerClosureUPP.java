package com.apple.dts.samplecode.aesendandreceive.shared;

/**
    The routine that AEInstallEventHandler installs and the Apple Event Manager calls for each
    event; it hands each call to the handler it was made from.
 */
public class AEEventHandlerClosureUPP implements AEEventHandlerInterface {
    protected AEEventHandlerInterface handler;

    public AEEventHandlerClosureUPP(AEEventHandlerInterface handler){
        this.handler = handler;
    }

    public short AEEventHandler(int theAppleEvent, int reply, int handlerRefcon){
        return handler.AEEventHandler(theAppleEvent, reply, handlerRefcon);
    }
}
