/*
 * Tokens of the advanced search query language, e.g.
 *     ([Address] Contains 'blog' And [Status Code] Not Equals '200') Or [Title 1] Is Empty
 * Column names stand in square brackets (a literal bracket is written \[ or \]), search terms in
 * single quotes (a literal quote or backslash is written \' or \\). Keywords are case insensitive;
 * each operator has a word form and, except Is Empty, a one-character symbol.
 */
lexer grammar SearchLexer;

options { caseInsensitive = true; }

AND           : 'and' ;
OR            : 'or' ;
NOT           : 'not' ;

EQUALS        : 'equals' | '=' ;
CONTAINS      : 'contains' | '~' ;
STARTS_WITH   : 'starts' SPACE+ 'with' | '{' ;
ENDS_WITH     : 'ends' SPACE+ 'with' | '}' ;
LESS_THAN     : 'less' SPACE+ 'than' | '<' ;
GREATER_THAN  : 'greater' SPACE+ 'than' | '>' ;
MATCHES_REGEX : 'matches' SPACE+ 'regex' | ':' ;
IS_EMPTY      : 'is' SPACE+ 'empty' ;

CARET         : '^' ;
LPAREN        : '(' ;
RPAREN        : ')' ;

COLUMN_START  : '[' -> pushMode(COLUMN) ;
VALUE_START   : '\'' -> pushMode(VALUE) ;

WS            : SPACE+ -> skip ;

// Any other text is not query syntax; the parser reports it, so the caller can fall back to a
// plain search.
WORD          : ~[ \t\r\n[\]'()^=~{}<>:]+ ;
OTHER         : . ;

fragment SPACE : [ \t\r\n] ;

mode COLUMN;

COLUMN_END        : ']' -> popMode ;
COLUMN_TEXT       : ( '\\' . | ~[\\[\]] )+ ;
UNESCAPED_BRACKET : '[' ;

mode VALUE;

VALUE_END     : '\'' -> popMode ;
VALUE_TEXT    : ( '\\' . | ~['\\] )+ ;
