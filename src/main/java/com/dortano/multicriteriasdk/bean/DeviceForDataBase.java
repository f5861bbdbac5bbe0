package com.dortano.multicriteriasdk.bean;

import com.dortano.multicriteriasdk.utils.JsonInterface;

/**
 * One entry of the SDK server's list of supported devices, kept as the server sends it.
 */
public class DeviceForDataBase implements JsonInterface {
}
