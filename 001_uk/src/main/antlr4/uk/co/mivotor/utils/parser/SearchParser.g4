/*
 * Advanced search query: conditions joined by And inside groups joined by Or. A group of several
 * conditions may stand in brackets; a bracketed Or inside a group is reported as a bad structure.
 * Each condition is a column, an optional Not and a criterion (operator, optional ^ for case
 * sensitive, quoted search term; Is Empty takes no term).
 */
parser grammar SearchParser;

options { tokenVocab = SearchLexer; }

parse            : orGroup EOF ;

or               : OR ;

orGroup          : andGroup ( or andGroup )* ;

badStructure     : LPAREN orGroup RPAREN ;

andGroup         : LPAREN condition ( AND condition )* RPAREN
                 | ( condition | badStructure ) ( AND ( condition | badStructure ) )*
                 ;

condition        : comparison
                 | negation
                 ;

comparison       : column criterion ;

negation         : column NOT criterion ;

criterion        : binaryOperation caseSensitivity quotedValue
                 | unaryOperation
                 ;

column           : COLUMN_START columnName COLUMN_END ;

columnName       : ( COLUMN_TEXT | unescapedBracket )* ;

unescapedBracket : UNESCAPED_BRACKET ;

binaryOperation  : equal
                 | contains
                 | startsWith
                 | endsWith
                 | lessThan
                 | greaterThan
                 | matchesRegex
                 ;

unaryOperation   : empty ;

equal            : EQUALS ;

contains         : CONTAINS ;

startsWith       : STARTS_WITH ;

endsWith         : ENDS_WITH ;

lessThan         : LESS_THAN ;

greaterThan      : GREATER_THAN ;

matchesRegex     : MATCHES_REGEX ;

caseSensitivity  : CARET? ;

quotedValue      : VALUE_START value VALUE_END ;

value            : VALUE_TEXT? ;

empty            : IS_EMPTY ;
