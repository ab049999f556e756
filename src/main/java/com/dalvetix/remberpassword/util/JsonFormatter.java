/*
 * Pretty-prints compact JSON with tab indentation by scanning it one character at a time. It keeps
 * a nesting depth and a flag for being inside a string literal, so braces and commas inside values
 * are copied untouched.
 */
package com.dalvetix.remberpassword.util;

public class JsonFormatter{

    /**
     * Returns that many tabs; zero or a negative count gives an empty string.
     */
    private static String indent(int number){
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < number; ++i){
            result.append("\t");  
        }
        return result.toString();
    }

    public static String formatJson(String json){  
        StringBuffer result = new StringBuffer();
        int number = 0;
        char key = 0;
        boolean inString = false;
        boolean escaped = false;
        for(int i=0; i < json.length(); i++){
            key = json.charAt(i);

            // Indentation is added lazily, before the first character after a line break; number >
            // 0 means something was already appended, so charAt never sees an empty buffer.
            if(number > 0 && '\n' == result.charAt(result.length() - 1)){
                result.append(indent(number));
            }

            // Inside a string literal every character is kept as it is.
            if (inString) {
                result.append(key);
                // A backslash marks the next character as escaped, so an escaped quote does not
                // end the string.
                if (escaped) {
                    escaped = false;
                } else if (key == '\\') {
                    escaped = true;
                } else if (key == '"') {
                    inString = false;
                }
                continue;
            }

            switch(key){
                case '"':
                    result.append(key);
                    inString = true;
                    break;
                case '{':
                case '[':
                    result.append(key + "\n");
                    ++number;
                    break;
                case ',': 
                    result.append(key + "\n");
                    break;
                // Example: {"a":[1,2]} yields the lines {, \t"a":[, \t\t1, \t\t2, \t], } because
                // each closer first breaks the line and outdents one level.
                case '}':
                case ']':
                    result.append("\n");
                    --number;
                    result.append(indent(number));
                    result.append(key);
                    break;
                // Whitespace and any other characters outside strings are copied unchanged.
                default:
                    result.append(key);
                    break;
            }
        }

        return result.toString();
    }
}
