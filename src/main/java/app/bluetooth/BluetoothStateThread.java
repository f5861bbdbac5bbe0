/*
 * Parses a byte stream from a Bluetooth input stream into frames, using a polled state machine on
 * its own thread. Eight StateHandler objects, keyed 0 to 7 in handlers, each consume bytes for one
 * step and set the shared state field to choose the next handler. run keeps calling whichever
 * handler state selects while running is true. A frame is the byte -86, the byte -128, one ignored
 * byte, a count byte, two value bytes, count minus two payload bytes and one trailing byte, after
 * which listener.onFrameReceived gets the two values and the payload. The constructor only
 * registers the handlers; start must be called before any reading begins.
 */
package app.bluetooth;

import android.util.SparseArray;

import com.dortano.multicriteriasdk.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads incoming bytes from a connected device through a state machine
 * and reports each complete frame to the listener.
 */
public class BluetoothStateThread implements Runnable {
    /**
     * Key into handlers, read on each run pass; handlers move it from 0 up to 7 and set it back to
     * 0 after a frame or on a read error.
     */
    public int state = 0;//作为状态控制参数
    /**
     * Loaded from the count byte in state 3 and decremented once each by states 4 and 5, so it
     * ends up as the payload length; a count byte of 5 leaves 3 payload bytes for state 6.
     */
    public int remaining = 0;//剩余数据
    /**
     * Set in state 4 from the first byte after the count, and passed to onFrameReceived as its
     * type argument.
     */
    public int firstValue = 0;//帧中的第一个值
    /**
     * Set in state 5 from the second byte after the count, and passed to onFrameReceived as its
     * length argument.
     */
    public int secondValue = 0;//帧中的第二个值
    /**
     * Payload of the latest frame; it is replaced only when state 6 reads with a positive
     * remaining.
     */
    public byte[] buffer = null;
    public byte[] previousBuffer = null;///上一条报文控制参数

    /**
     * When true, state 7 reports nothing; only state 6 assigns it, from comparing previousBuffer
     * with the newly read buffer.
     */
    public boolean matched = false;
    /**
     * Cleared only when the blocking read in state 0 throws IOException, which ends run after that
     * pass.
     */
    public boolean running = true;
    public StateListener listener;
    /**
     * Created in the constructor with this as its Runnable, but not started there.
     */
    public Thread thread = null;

    /**
     * Maps each state value to the handler for it; keys are appended 0 through 7 in ascending
     * order, the case SparseArray.append handles by adding at the end.
     */
    public SparseArray<StateHandler> handlers = new SparseArray<>();

    public InputStream inputStream;

    /**
     * Any exception during setup is only logged, so the object can come back with fewer than eight
     * handlers registered.
     */
    public BluetoothStateThread(StateListener listener, InputStream inputStream) {
        try {
            thread = new Thread(this, "Maibobo");
            this.listener = listener;
            this.inputStream = inputStream;
            registerSyncHandler();
            registerStatusHandler();
            registerAckHandler();
            registerCountHandler();
            registerSecondValueHandler();
            registerFirstValueHandler();
            registerBufferHandler();
            registerDispatchHandler();


            LogUtils.d("BlueToothStateMachine", "------>[ConnectedThread] Constructure: Set up bluetooth socket i/o stream");

        } catch (Exception e) {
            LogUtils.d("BlueToothStateMachine", "------>[ConnectedThread] temp sockets not created-------" + e);
        }

    }

    /**
     * Must be called for reading to begin; Thread.start throws IllegalThreadStateException if
     * called a second time.
     */
    public void start() {
        thread.start();
    }

    /**
     * The loop has no pause except the 10 ms sleep in state 0, so while states 1 to 7 wait on
     * available() their handler is called again and again until enough bytes arrive.
     */
    public void run() {
        while (running) {
            StateHandler handler = handlers.get(state);
            LogUtils.d("BlueToothStateMachine", "run: ------ handler=" + handler.toString());
            if (handler != null)
                handler.handle();
        }
    }

    //同步数据
    public final void registerSyncHandler() {
        handlers.append(0, new StateHandler() {
            @Override
            public void handle() {
                try {
                    // Unlike the other states, this read blocks until a byte arrives, so the
                    // thread waits here between frames; any byte other than -86 leaves state at 0
                    // and the next pass reads again.
                    byte[] e = new byte[1];
                    inputStream.read(e);
                    LogUtils.d("BlueToothStateMachine", "status---0----e[0]=" + e[0]);
                    if (-86 == e[0]) {
                        state = 1;
                    }
                    Thread.sleep(10L);

                    LogUtils.d("BlueToothStateMachine", "status---0----ok--IOException--");
                } catch (IOException ex) {
                    // A failed read here counts as a lost connection: the listener is told and
                    // running is cleared, so run exits after this pass.
                    listener.onDisconnected();
                    LogUtils.d("BlueToothStateMachine", "status---0----error--IOException--" + ex.toString());
                    running = false;
                    state = 0;
                    ex.printStackTrace();
                } catch (InterruptedException ex) {
                    LogUtils.d("BlueToothStateMachine", "status---0----error--InterruptedException--" + ex.toString());
                    // An interrupt does not stop the loop; syncing resumes on the next pass.
                    state = 0;
                    ex.printStackTrace();
                }

            }
        });
    }

    public final void registerStatusHandler() {
        handlers.append(1, new StateHandler() {
            @Override
            public void handle() {
                try {
                    // Polls instead of blocking, so with no byte ready state stays 1; a byte other
                    // than -128 is consumed and state also stays 1, so the search for -128 goes
                    // on.
                    if (inputStream.available() >= 1) {
                        byte[] e = new byte[1];
                        inputStream.read(e);
                        LogUtils.d("BlueToothStateMachine", "status---state=" + state + "----e[0]=" + e[0]);
                        if (-128 == e[0]) {
                            state = 2;
                        }
                    }

                } catch (IOException ex) {
                    LogUtils.d("BlueToothStateMachine", "status---1----error--IOException--" + ex.toString());
                    // Read errors after state 0 restart syncing, but they neither end the thread
                    // nor notify the listener.
                    state = 0;
                    ex.printStackTrace();
                }

            }
        });
    }

    public final void registerAckHandler() {
        handlers.append(2, new StateHandler() {
            @Override
            public void handle() {
                try {
                    if (inputStream.available() >= 1) {
                        byte[] e = new byte[1];
                        inputStream.read(e);
                        LogUtils.d("BlueToothStateMachine", "status---state=" + state + "----e[0]=" + e[0]);
                        // The byte is logged but not kept; any value moves on to the count byte.
                        state = 3;
                    }
                } catch (IOException ex) {
                    state = 0;
                    LogUtils.d("BlueToothStateMachine", "status---2----error--IOException--" + ex.toString());
                    ex.printStackTrace();
                }

            }
        });
    }

    public final void registerCountHandler() {
        handlers.append(3, new StateHandler() {
            @Override
            public void handle() {
                try {
                    if (inputStream.available() >= 1) {
                        byte[] e = new byte[1];
                        inputStream.read(e);
                        LogUtils.d("BlueToothStateMachine", "status---state=" + state + "----e[0]=" + e[0]);
                        // Masked to 0..255, so a count byte of -1 becomes 255 rather than a
                        // negative length.
                        remaining = e[0] & 255;
                        state = 4;
                    }
                } catch (IOException ex) {
                    state = 0;
                    LogUtils.d("BlueToothStateMachine", "status---3----error--IOException--" + ex.toString());
                    ex.printStackTrace();
                }

            }
        });
    }

    public final void registerSecondValueHandler() {
        handlers.append(4, new StateHandler() {
            @Override
            public void handle() {
                try {
                    if (inputStream.available() >= 1) {
                        byte[] e = new byte[1];
                        inputStream.read(e);
                        LogUtils.d("BlueToothStateMachine", "status---state=" + state + "----e[0]=" + e[0]);
                        // Both value bytes are counted against remaining, leaving only the payload
                        // length.
                        --remaining;
                        firstValue = e[0] & 255;
                        state = 5;
                    }
                } catch (IOException ex) {
                    state = 0;
                    LogUtils.d("BlueToothStateMachine", "status---4----error--IOException--" + ex.toString());
                    ex.printStackTrace();
                }

            }
        });
    }

    public final void registerFirstValueHandler() {
        handlers.append(5, new StateHandler() {
            @Override
            public void handle() {
                try {
                    if (inputStream.available() >= 1) {
                        byte[] e = new byte[1];
                        inputStream.read(e);
                        LogUtils.d("BlueToothStateMachine", "status---state=" + state + "----e[0]=" + e[0]);
                        --remaining;
                        secondValue = e[0] & 255;
                        state = 6;
                    }
                } catch (IOException ex) {
                    state = 0;
                    LogUtils.d("BlueToothStateMachine", "status---5----error--IOException--" + ex.toString());
                    ex.printStackTrace();
                }

            }
        });
    }

    public final void registerBufferHandler() {
        handlers.append(6, new StateHandler() {
            @Override
            public void handle() {
                try {
                    // Waits until the whole payload is available so it can be read in one call;
                    // when remaining is 0 or below (a count byte of 2 or less), no payload is read
                    // and buffer keeps what it last held.
                    if (remaining > 0 && inputStream.available() >= remaining) {
                        buffer = new byte[remaining];
                        LogUtils.d("BlueToothStateMachine", "status---state=" + state + "----dataBuff.length=" + buffer.length);
                        inputStream.read(buffer);
                        if (previousBuffer != null) {
                            matched = previousBuffer.equals(buffer);
                        }
                        // Kept for comparison with the next frame's payload.
                        previousBuffer = buffer;
                        state = 7;
                    } else if (remaining <= 0) {
                        state = 7;
                    }
                } catch (IOException ex) {
                    state = 0;
                    LogUtils.d("BlueToothStateMachine", "status---6----error--IOException--" + ex.toString());
                    ex.printStackTrace();
                }

            }
        });
    }

    public final void registerDispatchHandler() {
        handlers.append(7, new StateHandler() {
            @Override
            public void handle() {
                // Runs only while matched is false.
                if (!matched) {
                    try {
                        if (inputStream.available() >= 1) {
                            byte[] e = new byte[1];
                            inputStream.read(e);
                            LogUtils.d("BlueToothStateMachine", "status---state=" + state + "----e[0]=" + e[0]);
                            // The trailing byte is read but not checked; state goes back to 0
                            // before the callback, so the next pass starts syncing on a new frame.
                            state = 0;
                            listener.onFrameReceived(firstValue, secondValue, buffer);
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        LogUtils.d("BlueToothStateMachine", "status---7----error--IOException--" + ex.toString());
                        state = 0;
                    }

                }
            }
        });
    }

    /**
     * Both callbacks run on the reader thread; onFrameReceived receives firstValue, secondValue
     * and buffer, in that order.
     */
    public interface StateListener {
        void onDisconnected();

        void onFrameReceived(int type, int length, byte[] dataBuff);
    }
}
