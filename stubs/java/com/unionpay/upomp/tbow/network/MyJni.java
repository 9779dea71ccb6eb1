package com.unionpay.upomp.tbow.network;

/**
 * Stand-in for the plug-in's native key library, which cannot be had: plain Java handing out this
 * build's own keys. The bundled configuration asset is encrypted under getKey8; getKey6 is that
 * asset's MD5. The keys decode none of the plug-in's hidden texts.
 */
public class MyJni {
    public int encodePin(int a, int b) {
        return a + b;
    }

    public String getKey(int i) {
        return "stub-key";
    }

    public String getKey1(int i) {
        return "stub-key-1";
    }

    public String getKey2(int i) {
        return "stub-key-2";
    }

    public String getKey3(int i) {
        return "stub-key-3";
    }

    public String getKey4(int i) {
        return "stub-key-4";
    }

    public String getKey5(int i) {
        return "stub-key-5";
    }

    public String getKey6(int i) {
        return "846fb4dfd2226acc52d870a4abbcc539";
    }

    public String getKey7(int i) {
        return "stub-key-7";
    }

    public String getKey8(int i) {
        return "stub-key-8";
    }

    public String getKey9(int i) {
        return "stub-key-9";
    }

    public String getSaveKey(int i) {
        return "stub-save-key";
    }
}
