package com.apple.dts.samplecode.aesendandreceive.shared;

import com.apple.mrj.jdirect.PointerStruct;

/**
    The AppleEvent descriptor that lies at the parent's address plus offset.
 */
public class AppleEventStruct {
    protected int address;

    public AppleEventStruct(PointerStruct parent, int offset){
        address = parent.getAddress() + offset;
    }

    /**
        The descriptor's address, as the Apple Event Manager functions take it.
     */
    public int getAddress(){
        return address;
    }
}
