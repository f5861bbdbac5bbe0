/*
 * Plain holder that carries one parsed frame from BloodPressureDataParser to
 * BloodPressureDevice.handlePacket. It holds a status, a value used as the frame code, and the
 * payload, which default to 0, 0 and null.
 */
package app.bluetooth;

public class BloodPressureResult
{
    public int status = 0;
    public int value = 0;
    /**
     * The setter stores the given reference, so the result and the caller share the same array.
     */
    public byte[] payload = null;

    public void setStatus(int status)
    {
        this.status = status;
    }

    public int getStatus()
    {
        return status;
    }

    public int getValue()
    {
        return value;
    }

    public byte[] getPayload()
    {
        return payload;
    }

    public void setValue(int value)
    {
        this.value = value;
    }


    public void setPayload(byte[] payload)
    {
        this.payload = payload;
    }



}
