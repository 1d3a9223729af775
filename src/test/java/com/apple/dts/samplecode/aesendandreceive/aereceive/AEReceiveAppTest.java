/*
 * Feeds two lines to AEReceiveApp.main as standard input and checks all it prints: "Test TsID
 * Hello there" is longer than 10 characters, so its text reaches the listener and a reply follows,
 * while "Test TsID" carries no text and yields error -1701.
 */
package com.apple.dts.samplecode.aesendandreceive.aereceive;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
    Starts the receiver on events given as standard input.
 */
public class AEReceiveAppTest {
    @Test
    public void printsEachTextAndReplyOrError() throws Exception{
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream("Test TsID Hello there\nTest TsID\n".getBytes()));
        System.setOut(new PrintStream(printed, true));
        try {
            AEReceiveApp.main(new String[0]);
        } finally {
            // Restored in finally so later tests see the real streams even if main throws.
            System.setIn(in);
            System.setOut(out);
        }
        String nl = System.lineSeparator();
        assertEquals("Received: Hello there" + nl + "Reply: Thank you sir, may I have another?!" + nl
                     + "Error: -1701" + nl, printed.toString());
    }
}
