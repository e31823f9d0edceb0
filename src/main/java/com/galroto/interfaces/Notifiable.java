package com.galroto.interfaces;

/**
 * Marks the renderers of notification and feed rows.
 */
public interface Notifiable {
}
