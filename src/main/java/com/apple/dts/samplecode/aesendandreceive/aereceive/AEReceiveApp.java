package com.apple.dts.samplecode.aesendandreceive.aereceive;

import com.apple.dts.samplecode.aesendandreceive.shared.AppServicesFunctions;

/**
    Starts the receiver: installs the handler, prints each text that arrives, and takes the
    events on standard input.
 */
public class AEReceiveApp {
    public static void main(String[] args) throws Exception{
        AEReceive receiver = new AEReceive();
        receiver.addActionListener(e -> System.out.println("Received: " + e.getActionCommand()));
        receiver.installAEHandler();
        AppServicesFunctions.receiveEvents(System.in);
    }
}
