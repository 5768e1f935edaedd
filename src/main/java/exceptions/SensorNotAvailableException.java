package exceptions;

/**
 * Thrown when the device has no sensor of the requested type.
 */
public class SensorNotAvailableException extends SensorException {
    public SensorNotAvailableException(String message) {
        super(message);
    }
}
