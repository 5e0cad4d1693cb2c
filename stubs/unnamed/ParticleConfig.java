// A stand-in for the bullfrog Particle library's particle configuration (its package is lost): the particles'
// colour and whether they fade as they fly.
package unnamed;

import android.graphics.Color;

public class ParticleConfig {
    public int color = Color.GRAY;
    public boolean fadeOut = true;
}
