/*
 * Base checked exception for sensor failures; it carries only a message.
 */
package exceptions;

public class SensorException extends Exception {
    public SensorException(String message) {
        super(message);
    }
}
