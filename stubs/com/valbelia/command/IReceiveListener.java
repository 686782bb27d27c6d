// Stand-in for the KCT band SDK's IReceiveListener: one parsed band result (detail = its key byte).
package com.valbelia.command;

public interface IReceiveListener {

    void onReceive(int detail, boolean isSuccess, Object... objs);
}
