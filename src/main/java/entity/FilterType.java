/*
 * Plain data holder pairing a desc string with a list of child strings.
 */
package entity;

import java.util.List;

public class FilterType {

    public String desc;
    public List<String> child;

}
