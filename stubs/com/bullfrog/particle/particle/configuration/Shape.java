// A stand-in for the bullfrog Particle library (not served by any registry): the particles' shape.
package com.bullfrog.particle.particle.configuration;

public enum Shape {
    CIRCLE,
    RECTANGLE
}
