package com.cytebex.learntodraw.event;

/**
 * Posted when the paint screen switches to another picture. It is a MessageEvent, so the paint
 * activity's subscriber receives it.
 */
public class SvgSwitchEvent extends MessageEvent {
}
