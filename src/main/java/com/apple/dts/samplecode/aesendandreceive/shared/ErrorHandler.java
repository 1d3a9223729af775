package com.apple.dts.samplecode.aesendandreceive.shared;

/**
    Turns the error numbers that native calls return into exceptions.
 */
public class ErrorHandler {
    /**
        Throws a NativeException when err is not 0 (noErr); does nothing otherwise.
     */
    public static void checkError(short err, String message) throws NativeException{
        if (err != 0){
            throw new NativeException(err, message);
        }
    }
}
