// A stand-in for the TongDun risk SDK's black box callback (cn.zenbedex.mobrisk), which no registry serves.
package cn.zenbedex.mobrisk;

public interface TDRiskCallback {
    void onEvent(String blackBox);
}
