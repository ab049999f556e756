package com.dalvetix.remberpassword.util;

public class JsonFormatter{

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
        for(int i=0; i < json.length(); i++){
            key = json.charAt(i);

            if(number > 0 && '\n' == result.charAt(result.length() - 1)){
                result.append(indent(number));
            }

            switch(key){
                case '{':
                case '[':
                    result.append(key + "\n");
                    ++number;
                    break;
                case ',': 
                    result.append(key + "\n");
                    break;
                case '}':
                case ']':
                    result.append("\n");
                    --number;
                    result.append(indent(number));
                    result.append(key);
                    break;
                default:
                    result.append(key);
                    break;
            }
        }

        return result.toString();
    }
}
