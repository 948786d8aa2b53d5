package com.cytebex.learntodraw.event;

/**
 * Posted once the shared lists hold a saved work. It is a WorksChangedEvent, so the works pages that
 * subscribe to that refresh on it.
 */
public class ListUpdatedEvent extends WorksChangedEvent {
}
