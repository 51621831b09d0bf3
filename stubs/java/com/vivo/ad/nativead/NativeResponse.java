// Stand-in for the vivo ad SDK's NativeResponse (not served): a plain stand-in type; no stand-in ad hands one out.
package com.vivo.ad.nativead;

public interface NativeResponse {
}
