package com.norrerix.promises.model.setting;

/**
 * A language offered in Settings: the name shown in the spinner and its code, e.g. "en"; the empty
 * code marks the "Select" entry.
 */
public class Language {
    private String name;
    /**
     * Test with isEmpty() for the "Select" entry; LocaleHelper treats an empty stored code as no
     * choice.
     */
    private String code;

    public Language(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
