package ample.kisaanhelpline.agroservice.event;

/**
 * An event record of the agro services. The crop advisory screen only declares lists of it; the
 * event screens give it its fields.
 */
public class EventPojo {
}
