/*
 * Stand-in for the Hyphenate IM SDK (the IM cloud can't be had; the served SDK loads Android-only
 * native libraries): the body of a message.
 */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
