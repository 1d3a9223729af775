package com.apple.dts.samplecode.aesendandreceive.shared;

/**
    An error number returned from a native call, with a text telling which call.
 */
public class NativeException extends Exception {
    protected int errNum;

    public NativeException(int errNum, String message){
        super(message + " (error " + errNum + ")");
        this.errNum = errNum;
    }

    public int getErrNum(){
        return errNum;
    }
}
