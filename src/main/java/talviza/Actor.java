package talviza;

/**
 * One character of the game.
 */
public class Actor {
    int state;
}
