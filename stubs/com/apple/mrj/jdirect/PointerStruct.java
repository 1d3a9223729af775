/*
 * Stand-in for MRJ JDirect's PointerStruct, a struct at a native address, which exists only on
 * Mac OS. There is no native memory here: an address is the number that the stand-in Apple Event
 * Manager (AppServicesFunctions in stubs/) gave a descriptor.
 */
package com.apple.mrj.jdirect;

/**
    A struct of getSize() bytes at a native address.
 */
public abstract class PointerStruct {
    protected int address;

    public PointerStruct(int address){
        this.address = address;
    }

    public abstract int getSize();

    public int getAddress(){
        return address;
    }
}
