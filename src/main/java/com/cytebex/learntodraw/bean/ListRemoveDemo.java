/*
 * Console program that runs List.contains and List.remove on a string list and prints it.
 */
package com.cytebex.learntodraw.bean;

import java.util.ArrayList;
import java.util.List;

public class ListRemoveDemo {
    public static void main(String[] args) {
        List<String> strings = new ArrayList<>();
        strings.add("animal");
        strings.add("animal");
        strings.add("car");
        strings.add("car");
        strings.add("car");
        strings.add("cartoon");
        strings.add("cartoon");
        strings.add("animal");
        strings.add("animal");
        strings.add("anxximal");
        strings.add("xxxx");
        String xx = "xx";
        // contains compares whole elements, so "xx" matches neither "xxxx" nor "anxximal". The
        // remove is skipped, and all eleven strings print.
        if (strings.contains(xx)) {
            strings.remove("car");
        }
        System.out.println(strings.toString());
    }
}
