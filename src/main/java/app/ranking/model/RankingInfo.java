package app.ranking.model;

/** A ranking as listed: its type (1 best, 2 challenge, 3 wise, 4 fastest, 5 accuracy), title and colour. */
public final class RankingInfo {
    public Long type;
    public String title;
    public int color;

    public RankingInfo(Long type, String title, int color) {
        this.type = type;
        this.title = title;
        this.color = color;
    }
}
