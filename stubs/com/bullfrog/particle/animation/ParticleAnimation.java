// A stand-in for the bullfrog Particle library (not served by any registry): a particle animation, made of the
// particles' configuration and the animator that drives them.
package com.bullfrog.particle.animation;

import android.animation.ValueAnimator;

import kotlin.jvm.functions.Function0;

public class ParticleAnimation {

    private final Function0<?> configurator;
    private final Function0<? extends ValueAnimator> animator;

    public ParticleAnimation(Function0<?> configurator, Function0<? extends ValueAnimator> animator) {
        this.configurator = configurator;
        this.animator = animator;
    }

    /** The particles' configuration, made anew for each run. */
    public Object createConfig() {
        return configurator.invoke();
    }

    /** The animator of one run; its fraction moves the particles from the anchor outwards. */
    public ValueAnimator createAnimator() {
        return animator.invoke();
    }
}
