package com.apple.dts.samplecode.aesendandreceive.shared;

/**
    An Apple event handler: called with the event's and the reply's addresses and the refcon
    given at install time. Returns 0 (noErr) when the event was handled, else an error number.
 */
public interface AEEventHandlerInterface {
    public short AEEventHandler(int theAppleEvent, int reply, int handlerRefcon);
}
