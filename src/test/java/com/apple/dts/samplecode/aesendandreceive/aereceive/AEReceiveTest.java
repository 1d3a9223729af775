/*
 * Drives an installed AEReceive through AppServicesFunctions.sendEvent, which calls the handler
 * directly and copies the reply's direct object into replyText[0]; each test gets a fresh receiver
 * whose listener records every text in received.
 */
package com.apple.dts.samplecode.aesendandreceive.aereceive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.apple.dts.samplecode.aesendandreceive.shared.AppServicesFunctions;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
    Sends 'Test'/'TsID' events to an installed AEReceive, as another application would.
 */
public class AEReceiveTest {
    private final List<String> received = new ArrayList<>();
    private final ActionListener listener = e -> received.add(e.getActionCommand());
    /**
     * One-element array that sendEvent overwrites on each send with the reply's text, or null.
     */
    private final String[] replyText = new String[1];
    private AEReceive receiver;

    @Before
    public void install() throws Exception{
        receiver = new AEReceive();
        receiver.addActionListener(listener);
        receiver.installAEHandler();
    }

    private short send(String text){
        return AppServicesFunctions.sendEvent(AEReceive.kTestClass, AEReceive.kTestID, text, replyText);
    }

    @Test
    public void eachTextReachesListenerAndIsAnswered(){
        for (String text : new String[] {"Hello there", "Second item"}){
            assertEquals(0, send(text));
            assertEquals("Thank you sir, may I have another?!", replyText[0]);
        }
        assertEquals(Arrays.asList("Hello there", "Second item"), received);
    }

    @Test
    public void eventWithoutTextFailsWithoutNotifyingOrReplying(){
        // A null text puts no direct object in the event, so -1701 (errAEDescNotFound) is expected
        // and the reply stays empty.
        assertEquals(-1701, send(null));
        assertEquals(0, received.size());
        assertNull(replyText[0]);
    }

    @Test
    public void longTextIsCutTo255Bytes(){
        // 300 characters, of which only the first 255 are expected at the listener.
        char[] text = new char[300];
        Arrays.fill(text, 'x');
        assertEquals(0, send(new String(text)));
        assertEquals(new String(text, 0, 255), received.get(0));
    }

    @Test
    public void removedListenerHearsNothing(){
        receiver.removeActionListener(listener);
        assertEquals(0, send("Hello there"));
        assertEquals(0, received.size());
    }
}
