package com.valrilix.voodoodolldivination;

/**
 * Modello per la gestione globale delle bambole con cui poter fare il voodoo.
 */
public class ObjectModel {
    //abbiamo due variabili statiche che servono per mantenere lo stato tra le varie activity
    private static int changeDrawable = R.drawable.doll4;//QUESTA VARIABILE SERVE PER SAPERE LA DOLL SUCCESSIVA
    private static int currentDrawable = R.drawable.doll4;// inizialmente la doll di default è la doll 4

    /**
     * Both values start as doll4, so the first onStart of VoodooDoll sees no pending switch.
     */
    public static int getCurrentDrawable() {
        return currentDrawable;
    }

    public static void setCurrentDrawable(int currentDrawable) {
        ObjectModel.currentDrawable = currentDrawable;
    }

    public static int getChangeDrawable() {
        return changeDrawable;
    }

    /**
     * A value different from currentDrawable marks a switch that VoodooDoll applies in onStart.
     */
    public static void setChangeDrawable(int changeDrawable) {
        ObjectModel.changeDrawable = changeDrawable;
    }
}
