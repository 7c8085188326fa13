/*
 * Bundles the quote, tip, mood and sex lists into one holder; the constructor stores each list by
 * reference, taking its arguments in a different order from the fields.
 */
package guu.vn.lily.ui.health.entries;

import java.util.ArrayList;

public class HealthMainData {
    public ArrayList<Tips> tips;
    public ArrayList<HealthQuote> quotes;
    public ArrayList<MoodData> listMoods;
    public ArrayList<SexData> listSexs;
    public HealthMainData(ArrayList<HealthQuote> healthQuotes, ArrayList<Tips> tips, ArrayList<MoodData> moods, ArrayList<SexData> sexs) {
        this.tips = tips;
        this.quotes = healthQuotes;
        this.listMoods = moods;
        this.listSexs = sexs;
    }


}
