// Whitens a leaf vertex by the frost weight that FrostColor.encode packed into its alpha (high four bits; the low
// four hold the tint's brightest channel) times the current frost progress. An opaque vertex has all four low bits
// set, which encode never writes, so such a colour passes through unchanged.
vec4 snow_applyFrost(vec4 color, float frost) {
    int packed = int(round(color.a * 255.0));
    if ((packed & 15) == 15) {
        return color;
    }
    float amount = float(packed >> 4) / 15.0 * frost;
    return vec4(color.rgb + (vec3(1.0) - color.rgb) * amount, 1.0);
}
