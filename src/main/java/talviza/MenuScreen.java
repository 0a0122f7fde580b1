/*
 * Runs the in-game pause menu one frame per updateMenu call, driven by KeyState flags and a state
 * machine in menuState. State 0 is the main list, 1 picks a slot to save into, 2 picks a slot to
 * load, and 3 draws only the background. initialize must run first to set the save path and choose
 * the language tables that activeItems points at. Save and load both read the save file and turn
 * its trailing seven descriptor bytes into slot labels. Results are handed to SaveData and to
 * flags on Talviza such as menuOpen, restartRequested and loadRequested.
 */
package talviza;

import talviza.config.Options;

import java.awt.Color;
import java.awt.Container;
import java.awt.Image;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import javax.swing.JOptionPane;

public class MenuScreen {
    private static Talviza game;
    /**
     * One byte per slot, with the day in the high nibble and the period in the low nibble. A value
     * of 0 means the slot is empty.
     */
    private static byte[] saveSlots = new byte[7];
    private static int cursor = 0;
    private static int menuState = 0;
    /**
     * Package-visible record of the slot last chosen for saving or loading.
     */
    static int selectedSlot;
    private static String[] slotLabels = new String[7];
    static Image backgroundImage = null;
    /**
     * Menu item 7 toggles this and extrasEnabled together; drawMenu shows this one.
     */
    private static boolean extrasVisible = true;
    public static boolean extrasEnabled = true;
    private static String[] mainMenuItems;
    private static String[] controlItems;
    private static String[] yesNoItems;
    private static String[] soundItems;
    private static String[] yesNoSpanish = {"NO", "S\u00cd"};
    private static String[] controlNamesSpanish = {"CL\u00c1SICO", "DIRECCIONAL"};
    private static String[] soundNamesSpanish = {"VOCES,SFX", "SFX", "SILENCIO"};
    private static String[] mainMenuSpanish = {
            "CONTINUAR", "GRABAR PARTIDA", "CARGAR PARTIDA", "SONIDOS: ", "M\u00daSICA: ", "CONTROL ", "PANTALLA COMPLETA: ", "MOSTRAR EXTRAS: ", "REINICIAR PARTIDA", "SALIR"
    };
    private static String[] yesNoEnglish = {"NO", "YES"};
    private static String[] controlNamesEnglish = {"CLASSIC", "DIRECTIONAL"};
    private static String[] soundNamesEnglish = {"VOICES,SFX", "SFX", "SILENCE"};
    private static String[] mainMenuEnglish = {
            "CONTINUE", "SAVE", "LOAD", "SOUND: ", "MUSIC: ", "CONTROL: ", "FULLSCREEN: ", "SHOW EXTRAS: ", "RESTART", "EXIT"
    };
    /**
     * mainMenuItems is still null when this initialiser runs, so activeItems stays null until
     * initialize reassigns it.
     */
    private static String[] activeItems = mainMenuItems;
    private static String saveFilePath;

    static {
        byte[] data = {76, 65, 68, 67};
    }

    static void initialize(Talviza owner) {
        game = owner;
        // getSaveDirectory returns a path ending in a separator, or an empty string on failure. In
        // that case the path becomes the relative name alone.
        saveFilePath = getSaveDirectory() + "savedata.bin";
        // Language 0 selects every Spanish table and any other value selects every English one.
        mainMenuItems = Talviza.language == 0 ? mainMenuSpanish : mainMenuEnglish;
        controlItems = Talviza.language == 0 ? controlNamesSpanish : controlNamesEnglish;
        yesNoItems = Talviza.language == 0 ? yesNoSpanish : yesNoEnglish;
        soundItems = Talviza.language == 0 ? soundNamesSpanish : soundNamesEnglish;
        activeItems = mainMenuItems;
    }

    static void updateMenu() {
        Talviza.currentMode = Talviza.menuMode;
        Talviza.graphics.setClip(0, 0, 320, 208);
        // The alternate font stays active for the whole time the menu is open. Each exit path that
        // closes the menu restores baseFont.
        HudRenderer.activeFont = HudRenderer.altFont;
        if (KeyState.upPressed) {
            KeyState.upPressed = false;
            --cursor;
        }
        if (KeyState.downPressed) {
            KeyState.downPressed = false;
            ++cursor;
        }
        // Wrapping uses whichever list was active on the previous frame. With ten main items,
        // pressing up at 0 gives -1 and then 9.
        if (cursor >= activeItems.length) {
            cursor = 0;
        }
        if (cursor < 0) {
            cursor = activeItems.length - 1;
        }
        // Escape forces state 0, cursor 0 and a pending Enter. The main list then picks item 0 in
        // this same frame, which closes the menu.
        if (KeyState.escapePressed) {
            menuState = 0;
            cursor = 0;
            KeyState.enterPressed = true;
            KeyState.escapePressed = false;
        }
        switch (menuState) {
            case 0: {
                activeItems = mainMenuItems;
                menuItem: {
                    // Items act only on Enter or the action key; otherwise control drops to
                    // drawing the main list.
                    if (!KeyState.enterPressed && !KeyState.actionPressed) {
                        break menuItem;
                    }
                    KeyState.actionPressed = false;
                    KeyState.enterPressed = false;
                    Talviza.pointerY = -1;
                    Talviza.pointerX = -1;
                    // Items 0, 8 and 9 leave the menu. Items 3 to 7 toggle a setting and stay on
                    // the list. Items 1 and 2 break out of this switch into the save-file read
                    // below.
                    switch (cursor) {
                        case 0: {
                            Talviza.menuOpen = false;
                            HudRenderer.activeFont = HudRenderer.baseFont;
                            Talviza.resumed = true;
                            return;
                        }
                        case 1: {
                            // menuState becomes 1 (save list) before the file is read, so the
                            // check below leaves it there.
                            ++menuState;
                            break;
                        }
                        case 2: {
                            // menuState stays 0, which the check below turns into 2, the load
                            // list.
                            break;
                        }
                        case 3: {
                            // Cycles through the three sound modes. From mode 2, for example, it
                            // wraps to 0, which turns effects on, loads the sound bank and starts
                            // voice playback again.
                            Options.soundMode = (Options.soundMode + 1) % soundItems.length;
                            switch (Options.soundMode) {
                                case 0: {
                                    Options.sfxEnabled = true;
                                    game.soundBank.load();
                                    game.voicePlayer.start(Talviza.voiceData, game.soundBank);
                                    Options.voicesEnabled = true;
                                    break;
                                }
                                case 1: {
                                    Options.voicesEnabled = false;
                                    break;
                                }
                                case 2: {
                                    Options.voicesEnabled = false;
                                    Options.sfxEnabled = false;
                                    game.voicePlayer.stop();
                                }
                            }
                            break menuItem;
                        }
                        case 4: {
                            if (Options.musicEnabled) {
                                Options.musicEnabled = false;
                                Talviza.musicPlayer.stop();
                                break menuItem;
                            }
                            Options.musicEnabled = true;
                            Talviza.musicPlayer.play();
                            break menuItem;
                        }
                        case 5: {
                            Talviza.classicControl = !Talviza.classicControl;
                            break menuItem;
                        }
                        case 6: {
                            Talviza.display.toggleFullScreen();
                            break menuItem;
                        }
                        case 7: {
                            if (!MenuScreen.extrasEnabled) {
                                extrasVisible = true;
                                extrasEnabled = true;
                                break menuItem;
                            }
                            extrasVisible = false;
                            extrasEnabled = false;
                            break menuItem;
                        }
                        case 8: {
                            Talviza.menuOpen = false;
                            HudRenderer.activeFont = HudRenderer.baseFont;
                            // Restart is requested without setting loadRequested, unlike loading a
                            // slot.
                            Talviza.restartRequested = true;
                            return;
                        }
                        case 9: {
                            System.exit(0);
                            break menuItem;
                        }
                        default: {
                            break menuItem;
                        }
                    }
                    // save and load both list the slots stored in the save file:
                    // the game data followed by one descriptor byte per slot
                    Container parent = Talviza.display.getParent();
                    try (FileInputStream fileIn = new FileInputStream(saveFilePath);
                            DataInputStream dataIn = new DataInputStream(fileIn)) {
                        // The file is the game data followed by seven slot bytes, so a 107-byte
                        // file gives 100 data bytes. A file shorter than 7 bytes makes the size
                        // negative and is reported as corrupt.
                        int length = (int) new File(saveFilePath).length();
                        SaveData.bytes = new byte[length - 7];
                        saveSlots = new byte[7];
                        for (int i = 0; i < length - 7; ++i) {
                            SaveData.bytes[i] = dataIn.readByte();
                        }
                        for (int i = 0; i < 7; ++i) {
                            MenuScreen.saveSlots[i] = dataIn.readByte();
                        }
                    }
                    catch (ArrayIndexOutOfBoundsException | NegativeArraySizeException e) {
                        // On corrupt data both the game bytes and the slot list are discarded. All
                        // slots then appear empty.
                        SaveData.bytes = null;
                        saveSlots = new byte[7];
                        JOptionPane.showMessageDialog(parent, "Los datos guardados est\u00e1n corruptos. ", "ERROR GRAVE", JOptionPane.ERROR_MESSAGE);
                    }
                    catch (IOException e) {
                    }
                    // A missing or unreadable file throws IOException, which is ignored above. The
                    // labels are then built from whatever saveSlots held before.
                    MenuScreen.loadSlotLabels();
                    MenuScreen.activeItems = slotLabels;
                    if (menuState == 0) {
                        menuState = 2;
                    }
                    cursor = 0;
                    return;
                }
                // The main list's box height grows with the item count: ten items give
                // 20+10*10=120.
                MenuScreen.drawMenu(170, 20 + 10 * mainMenuItems.length);
                break;
            }
            case 1: {
                MenuScreen.drawMenu(120, 100);
                if (KeyState.escapePressed) {
                    cursor = 1;
                    menuState = 0;
                }
                if (!KeyState.enterPressed && !KeyState.actionPressed) {
                    break;
                }
                KeyState.actionPressed = false;
                KeyState.enterPressed = false;
                // Packs the current day and period into the chosen slot, so day 3, period 2 stores
                // 0x32.
                MenuScreen.saveSlots[cursor] = (byte)(Selection.day << 4 | Selection.period);
                selectedSlot = cursor;
                // The file is written only if SaveData.bytes is non-null after store(). The whole
                // file, data plus all seven slot bytes, is rewritten each time.
                SaveData.store();
                cursor = 1;
                menuState = 0;
                if (SaveData.bytes != null) {
                    Container parent = Talviza.display.getParent();
                    try (FileOutputStream fileOut = new FileOutputStream(saveFilePath);
                            DataOutputStream dataOut = new DataOutputStream(fileOut)) {
                        dataOut.write(SaveData.bytes);
                        dataOut.write(MenuScreen.saveSlots);
                    }
                    catch (IOException ioe) {
                        JOptionPane.showMessageDialog(parent, "Error al grabar el fichero. " + ioe.toString(), "ERROR GRAVE", JOptionPane.ERROR_MESSAGE);
                    }
                }
                break;
            }
            case 2: {
                MenuScreen.drawMenu(120, 100);
                if (KeyState.escapePressed) {
                    cursor = 2;
                    menuState = 0;
                }
                if (!KeyState.enterPressed && !KeyState.actionPressed) {
                    break;
                }
                KeyState.actionPressed = false;
                KeyState.enterPressed = false;
                // Choosing an empty slot returns to the main list with the cursor on the load
                // item. Choosing a filled slot closes the menu and sets both restart and load
                // flags.
                if (saveSlots[cursor] != 0) {
                    selectedSlot = cursor;
                    Talviza.restartRequested = true;
                    Talviza.loadRequested = true;
                    cursor = 0;
                    menuState = 0;
                    Talviza.menuOpen = false;
                    HudRenderer.activeFont = HudRenderer.baseFont;
                    break;
                }
                cursor = 2;
                menuState = 0;
                break;
            }
            case 3: {
                Talviza.graphics.drawImage(backgroundImage, 160, 88, null);
                // State 3 keeps the cursor within 0..2 by moving 3 to 2 and anything above 3 to 0.
                if (cursor == 3) {
                    cursor = 2;
                }
                if (cursor > 3) {
                    cursor = 0;
                }
                if (!KeyState.escapePressed && !KeyState.enterPressed) {
                    break;
                }
                cursor = 4;
                menuState = 0;
                break;
            }
            default: {
                break;
            }
        }
        // Enter is cleared at the end of every frame, so a press is used up even in states that
        // did not act on it.
        KeyState.enterPressed = false;
    }

    private static String getSaveDirectory() {
        try {
            // Uses the directory holding the class's code source, so the save file sits next to
            // it. Any failure along the way falls back to an empty prefix.
            URL location = Talviza.class.getProtectionDomain().getCodeSource().getLocation();
            File jarFile = new File(location.toURI());
            return jarFile.getParent() + File.separator;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Each filled slot shows its day number and seven bytes of periodNames starting at period*7. The
     * table holds 49 bytes, so the period must be 0..6, e.g. byte 0x23 gives day 2 and bytes
     * 21..27.
     */
    private static void loadSlotLabels() {
        for (int slot = 0; slot < 7; ++slot) {
            if (saveSlots[slot] != 0) {
                StringBuffer text = new StringBuffer();
                text.append(" ");
                for (int i = 0; i < 7; ++i) {
                    text.append((char) HudRenderer.periodNames[i + 7 * (saveSlots[slot] & 0xF)]);
                }
                MenuScreen.slotLabels[slot] = "DIA " + (saveSlots[slot] >> 4 & 0xF) + text.toString();
                continue;
            }
            // A slot byte of 0 always gets the empty label, so day 0 with period 0 cannot be shown
            // as a save.
            MenuScreen.slotLabels[slot] = "VACIO";
        }
    }

    private static void drawMenu(int width, int height) {
        // Shift binds looser than subtraction, so these centre the image in 320x176: (320-w)>>1
        // and (176-h)>>1.
        Talviza.graphics.drawImage(backgroundImage, 320 - backgroundImage.getWidth(null) >> 1, 176 - backgroundImage.getHeight(null) >> 1, null);
        Talviza.graphics.setColor(new Color(12603472));
        // Items are 12 pixels apart, starting 4 below the top of a box of the given height centred
        // on y=88. For the 120-high main list the first row is at y=32, so cursor 3 highlights
        // y=68.
        Talviza.graphics.fillRect(160 - (width >> 1), 88 - (height >> 1) + 4 + cursor * 12, width, 9);
        for (int i = 0; i < activeItems.length; ++i) {
            String suffix = "";
            // The identity check adds value suffixes only to the main list, never to slot labels.
            if (activeItems == mainMenuItems) {
                switch (i) {
                    case 3: {
                        suffix = soundItems[Options.soundMode];
                        break;
                    }
                    case 5: {
                        suffix = controlItems[Talviza.classicControl ? 0 : 1];
                        break;
                    }
                    case 6: {
                        suffix = MenuScreen.yesNoLabel(Talviza.display.fullScreen);
                        break;
                    }
                    case 7: {
                        suffix = MenuScreen.yesNoLabel(extrasVisible);
                        break;
                    }
                    // Case 4 is last, so it needs no break.
                    case 4: {
                        suffix = MenuScreen.yesNoLabel(Options.musicEnabled);
                    }
                }
            }
            TextRenderer.drawText(activeItems[i].concat(suffix), -1, 88 - (height >> 1) + 4 + i * 12, Talviza.graphics);
        }
    }

    private static String yesNoLabel(boolean value) {
        return yesNoItems[value ? 1 : 0];
    }
}
