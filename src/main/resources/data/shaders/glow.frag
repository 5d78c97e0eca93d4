#ifdef GL_ES
precision mediump float;
#endif
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform sampler2D glowTexture;
uniform float brightness;
uniform float blurScale;

// The texture plus a blurred copy of glowTexture brightened by brightness.
void main() {
    vec4 c = texture2D(u_texture, v_texCoords);
    vec4 g = (texture2D(glowTexture, v_texCoords + vec2(blurScale, 0.0))
            + texture2D(glowTexture, v_texCoords - vec2(blurScale, 0.0))
            + texture2D(glowTexture, v_texCoords + vec2(0.0, blurScale))
            + texture2D(glowTexture, v_texCoords - vec2(0.0, blurScale))) * 0.25;
    gl_FragColor = clamp(c + g * brightness, 0.0, 1.0);
}
