/*
 * Holds one settings row, created through the nested Builder, whose values build() copies once.
 * Afterwards only the selected flag changes, and the adapter reads it when it next draws the row.
 */
package mobility.call.sreen.lock.callscreenlocker;

/**
 * One row of the settings list: type 2 shows title and description, type 3 adds a switch showing
 * selected, and TYPE_HEADER is a section header. A row built without id has id 0.
 */
public class SettingsItem {

    public static final int TYPE_HEADER = 1;

    private final int type;
    private final String title;
    private final String description;
    private final int id;
    /**
     * The only field that changes after build; setting it does not refresh any list that shows the
     * row.
     */
    private boolean selected;

    /**
     * Copies the builder's values, so changing or reusing the builder afterwards leaves this row
     * as it was.
     */
    private SettingsItem(Builder builder) {
        type = builder.type;
        title = builder.title;
        description = builder.description;
        selected = builder.selected;
        id = builder.id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getID() {
        return id;
    }

    public static class Builder {
        /**
         * Left unset, the type is 0, which the adapter treats as a setting row without a switch.
         */
        private int type;
        private String title;
        private String description;
        private boolean selected;
        private int id;

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder selected(boolean selected) {
            this.selected = selected;
            return this;
        }

        public Builder id(int id) {
            this.id = id;
            return this;
        }

        /**
         * Checks nothing, so title and description may be null.
         */
        public SettingsItem build() {
            return new SettingsItem(this);
        }
    }
}
