// Stand-in for the obfuscated upload SDK's upload options (com.a.b.c): a holds extra form fields
// sent with the file.
package com.a.b;

import java.util.Map;

public class c {
    public Map<String, String> a;
}
