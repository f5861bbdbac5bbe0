/*
 * Single step that the state machine runs for the current state value.
 */
package app.bluetooth;

public interface StateHandler {
    void handle();
}
