package com.vincestyling.asqliteplus.statement;

/**
 * Replacement for aSQLitePlus's Statement: a built SQL statement; toString() gives its SQL text.
 */
public abstract class Statement {

    @Override
    public abstract String toString();
}
