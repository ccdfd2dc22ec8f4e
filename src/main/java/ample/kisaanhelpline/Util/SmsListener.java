/*
 * Callback that receives an incoming message's text as one string.
 */
package ample.kisaanhelpline.Util;

public interface SmsListener {
    public void messageReceived(String messageText);
}
