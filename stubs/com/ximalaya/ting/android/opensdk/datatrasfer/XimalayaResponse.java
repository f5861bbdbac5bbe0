// Stand-in for the Ximalaya open SDK's com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse: the base of
// every answer.
package com.ximalaya.ting.android.opensdk.datatrasfer;

public class XimalayaResponse {
}
