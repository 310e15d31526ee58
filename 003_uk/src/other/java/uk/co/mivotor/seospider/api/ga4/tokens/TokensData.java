/*
 * A serializable map from string keys to Token objects, with no behaviour of its own.
 */
package uk.co.mivotor.seospider.api.ga4.tokens;

import java.util.HashMap;

/**
 * A Bean for AccessTokens
 */
public class TokensData extends HashMap<String, Token> {

    private static final long serialVersionUID = 1L;
}
