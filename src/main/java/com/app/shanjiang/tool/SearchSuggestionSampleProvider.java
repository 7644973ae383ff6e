/*
 * Configures Android's recent-query suggestion provider with a fixed authority; in queries mode it
 * stores each recorded search string as one suggestion.
 */
package com.app.shanjiang.tool;

import android.content.SearchRecentSuggestionsProvider;

public class SearchSuggestionSampleProvider extends SearchRecentSuggestionsProvider {
    public final static String AUTHORITY = "com.app.shanjiang.tool.SearchSuggestionSampleProvider";
    public final static int MODE = DATABASE_MODE_QUERIES;

    public SearchSuggestionSampleProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }
}
