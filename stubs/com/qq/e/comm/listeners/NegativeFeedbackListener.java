// Stand-in for the GDT ad SDK (not served by any registry): the stand-in never calls it.
package com.qq.e.comm.listeners;

public interface NegativeFeedbackListener {
    void onComplainSuccess();
}
