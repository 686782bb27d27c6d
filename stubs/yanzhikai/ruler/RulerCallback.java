package yanzhikai.ruler;

/**
 * Stand-in for BooheeRuler's RulerCallback: told the ruler's value while the user moves it.
 */
public interface RulerCallback {

    void onScaleChanging(float scale);
}
