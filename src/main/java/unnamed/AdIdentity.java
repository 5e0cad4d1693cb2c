/*
 * Identifies an ad either by a label's text or by an ad info target; each factory fills in one of
 * the two, and name is left for callers to set. Equality and hashing are keyed on the target and
 * the label text, not on the Label object itself.
 */
package unnamed;

import java.util.Objects;

public class AdIdentity {
    public Label label;
    public AdInfo2 target;
    public String name;

    private AdIdentity() {
    }

    /**
     * Only label is set here, so target stays null and hasTarget is false.
     */
    public static AdIdentity ofLabel(Label label) {
        AdIdentity a = new AdIdentity();
        a.label = label;
        return a;
    }

    public static AdIdentity ofTarget(AdInfo2 adInfo) {
        AdIdentity a = new AdIdentity();
        a.target = adInfo;
        return a;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        AdIdentity that = (AdIdentity) o;
        // When both sides have targets, the result depends on the targets alone, whatever their
        // labels hold.
        if (hasTarget() && that.hasTarget()) {
            return Objects.equals(target, that.target);
        } else if (hasLabel() && that.hasLabel() && Objects.equals(label.text, that.label.text)) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(label, that.label) && Objects.equals(target, that.target);
    }

    @Override
    public int hashCode() {
        // Hashes the label's text rather than the Label object, which matches the text comparison
        // in equals.
        return Objects.hash(hasLabel() ? label.text : null, target);
    }

    public boolean hasTarget() {
        return target != null;
    }

    public boolean hasLabel() {
        return label != null;
    }

    @Override
    public String toString() {
        // When both fields are set, the target form is chosen over the label form.
        if (hasTarget()) {
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + target.getId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + target.getName() + StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (hasLabel()) {
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + label.text + StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + label + StringDecoder.decode(new byte[]{}, new byte[]{}) + target + "}";
        }
    }

    public static class Label {
        public String text;
    }

}
