/*
 * Holds the database name and version and, for each of the four tables, its CREATE statement, the
 * SQL templates that callers fill with MessageFormat, and constants naming its columns. Every
 * placeholder {0}, {1}, ... sits inside double quotes, so each filled value reaches SQLite as
 * quoted text and SQLite applies the column's affinity: "72.5" in a float column is stored as a
 * real, and [user_id]="3" still matches the integer 3. A bare double quote inside a value would
 * end the quoted text, which is why User_RecordDAOImpl doubles quotes first.
 */
package com.fenvomex.smartscale.dbconnect;

/**
 * 数据库的信息
 */
public interface Information {

    /**
     * 数据库的信息
     */
    interface DB {
        //数据库的名称
        String DATABASE_NAME = "Info.db";
        //数据库的版本号
        int DATABASE_VERSION = 2;

        /**
         * 创建的数据表
         */
        interface TABLES {
            //创建 人体信息 数据表
            interface User_Info {
                //数据表的名称
                String TABLENAME = "user_info";

                /**
                 * UPDATE and INSERT number their placeholders differently. UPDATE reserves {0} for
                 * the id in its where clause and puts head_icon through unitstyle in {1} to {21},
                 * while INSERT has no id and puts the same columns in {0} to {20}. So height is
                 * {5} for UPDATE but {4} for INSERT. DELETEById, SELECT_ById and
                 * SELECT_BySerialNum take a single {0}. A single quote added to any template would
                 * be read by MessageFormat as an escape rather than passed on.
                 */
                interface SQL {
                    //建立表语句
                    String CREATE = "Create  TABLE if not exists " + TABLENAME + "(" +
                            "[id] integer PRIMARY KEY AUTOINCREMENT," +
                            "[head_icon] varchar(200)," +
                            "[name] varchar(50)," +
                            "[password] varchar(50)," +
                            "[lock] int," +
                            "[height] int," +
                            "[cmheight] int," +
                            "[ftheight] int," +
                            "[inheight] int," +
                            "[current_kgweight] float," +
                            "[current_lbweight] float," +
                            "[current_stweight] int," +
                            "[current_stlbweight] float," +
                            "[target_kgweight] int," +
                            "[target_lbweight] int," +
                            "[target_stweight] int," +
                            "[target_stlbweight] float," +
                            "[sex] int," +
                            "[birthdate] varchar(50)," +
                            "[themestyle] int," +
                            "[serialnum] int," +
                            "[unitstyle] int)";
                    //更新对应表的数据语句
                    String UPDATE = "update  " + TABLENAME + " set [head_icon]=\"{1}\",[name]=\"{2}\",[password]=\"{3}\",[lock]=\"{4}\",[height]=\"{5}\",[cmheight]=\"{6}\",[ftheight]=\"{7}\",[inheight]=\"{8}\",[current_kgweight]=\"{9}\",[current_lbweight]=\"{10}\",[current_stweight]=\"{11}\",[current_stlbweight]=\"{12}\",[target_kgweight]=\"{13}\",[target_lbweight]=\"{14}\",[target_stweight]=\"{15}\",[target_stlbweight]=\"{16}\",[sex]=\"{17}\",[birthdate]=\"{18}\",[themestyle]=\"{19}\",[serialnum]=\"{20}\",[unitstyle]=\"{21}\"where [id]=\"{0}\"";
                    //插入对应表的数据语句
                    String INSERT = "Insert Into " + TABLENAME + "([head_icon],[name],[password],[lock], [height],[cmheight],[ftheight],[inheight],[current_kgweight],[current_lbweight],[current_stweight],[current_stlbweight],[target_kgweight],[target_lbweight],[target_stweight],[target_stlbweight],[sex],[birthdate],[themestyle],[serialnum],[unitstyle]) values (\"{0}\",\"{1}\",\"{2}\",\"{3}\",\"{4}\",\"{5}\",\"{6}\",\"{7}\",\"{8}\",\"{9}\",\"{10}\",\"{11}\",\"{12}\",\"{13}\",\"{14}\",\"{15}\",\"{16}\",\"{17}\",\"{18}\",\"{19}\",\"{20}\");";

                    //查询对应表的所有数据的语句
                    String SELECT_ALL = "select * from " + TABLENAME;
                    //删除对应表所有数据语句
                    String DELETE_ALL = "delete from " + TABLENAME;
                    //删除对应表的某一具体数据语句
                    String DELETEById = "delete from " + TABLENAME + " where [id]=\"{0}\"";
                    //删除对应表
                    String DROP = "DROP TABLE IF EXISTS " + TABLENAME;
                    //根据具体Id查询对应表的数据的语句
                    String SELECT_ById = "select * from " + TABLENAME + " where [id]=\"{0}\"";
                    //根据具体SerialNum查询对应表的数据
                    String SELECT_BySerialNum = "select * from " + TABLENAME + " where [serialnum]=\"{0}\"";
                }

                /**
                 * Column-name constants for user_info rows; each must equal a bracketed name in
                 * CREATE, since a name absent from a query result matches no column.
                 */
                interface FIELDS {
                    String id = "id";
                    String name = "name";
                    String password = "password";
                    String lock = "lock";
                    String height = "height";
                    String current_kgweight = "current_kgweight";
                    String current_lbweight = "current_lbweight";
                    String current_stweight = "current_stweight";
                    String current_stlbweight = "current_stlbweight";
                    String target_kgweight = "target_kgweight";
                    String target_lbweight = "target_lbweight";
                    String target_stweight = "target_stweight";
                    String target_stlbweight = "target_stlbweight";
                    String sex = "sex";
                    String birthdate = "birthdate";
                    String themestyle = "themestyle";
                    String serialnum = "serialnum";
                    String unitstyle = "unitstyle";
                    /**
                     * A second name for the target_kgweight column, so both constants look up the
                     * same value.
                     */
                    String target_weight = "target_kgweight";
                }
            }

            //创建 体重记录 数据表
            interface User_Record {
                //数据表的名称
                String TABLENAME = "user_record";

                /**
                 * Placeholder positions must line up with the argument order in
                 * User_RecordDAOImpl. UPDATE takes the id as {0} and the fourteen other columns as
                 * {1} to {14}. UPDATEBySignDate takes user_id, sign_date and style_type as {0} to
                 * {2} and the eleven readings as {3} to {13}. INSERT takes the fourteen non-id
                 * columns as {0} to {13}. Lookups filter by user and style type, and by date as
                 * well; sign_date has text affinity, so it is compared as exact text.
                 */
                interface SQL {
                    //建立表语句

                    String CREATE = "Create  TABLE if not exists " + TABLENAME + "(" +
                            "[id] integer PRIMARY KEY AUTOINCREMENT," +
                            "[user_id] int," +
                            "[sign_date] varchar(50)," +
                            "[style_type] int," +
                            "[kgweight] float," +
                            "[lbweight] float," +
                            "[stweight] int," +
                            "[stlbweight] float," +
                            "[bmi] float," +
                            "[fat_percent] float," +
                            "[calories] int," +
                            "[moisture_percent] float," +
                            "[muscle_percent] float," +
                            "[bone_percent] float," +
                            "[heart_rate] int)";


                    //更新对应表的数据语句
                    String UPDATE = "update  " + TABLENAME + " set " +
                            "[user_id]=\"{1}\"," +
                            "[sign_date]=\"{2}\"," +
                            "[style_type]=\"{3}\"," +
                            "[kgweight]=\"{4}\"," +
                            "[lbweight]=\"{5}\"," +
                            "[stweight]=\"{6}\"," +
                            "[stlbweight]=\"{7}\"," +
                            "[bmi]=\"{8}\"," +
                            "[fat_percent]=\"{9}\"," +
                            "[calories]=\"{10}\"," +
                            "[moisture_percent]=\"{11}\"," +
                            "[muscle_percent]=\"{12}\"," +
                            "[bone_percent]=\"{13}\"," +
                            "[heart_rate]=\"{14}\"" +
                            "where [id]=\"{0}\"";


                    //用户测量后更新对应表的数据语句
                    String UPDATEBySignDate = "update  " + TABLENAME + " set " +
                            "[kgweight]=\"{3}\"," +
                            "[lbweight]=\"{4}\"," +
                            "[stweight]=\"{5}\"," +
                            "[stlbweight]=\"{6}\"," +
                            "[bmi]=\"{7}\"," +
                            "[fat_percent]=\"{8}\"," +
                            "[calories]=\"{9}\"," +
                            "[moisture_percent]=\"{10}\"," +
                            "[muscle_percent]=\"{11}\"," +
                            "[bone_percent]=\"{12}\"," +
                            "[heart_rate]=\"{13}\"" +
                            "where  [user_id]=\"{0}\"  and [sign_date]=\"{1}\" and [style_type]=\"{2}\" ";


                    //插入对应表的数据语句
                    String INSERT = "Insert Into " + TABLENAME + "([user_id],[sign_date],[style_type],[kgweight], [lbweight], [stweight], [stlbweight],[bmi],[fat_percent],[calories],[moisture_percent],[muscle_percent],[bone_percent],[heart_rate]) values (\"{0}\",\"{1}\",\"{2}\",\"{3}\",\"{4}\",\"{5}\",\"{6}\",\"{7}\",\"{8}\",\"{9}\",\"{10}\",\"{11}\",\"{12}\",\"{13}\")";

                    //查询对应表的所有数据的语句
                    String SELECT_ALL = "select * from " + TABLENAME;
                    //删除对应表所有数据语句
                    String DELETE_ALL = "delete from " + TABLENAME;
                    //删除对应表的某一具体数据语句
                    String DELETEById = "delete from " + TABLENAME + " where [id]=\"{0}\"";
                    //删除对应表
                    String DROP = "DROP TABLE IF EXISTS " + TABLENAME;

                    //根据具体Id查询对应表的数据的语句
                    String SELECT_ById = "select * from " + TABLENAME + " where [id]=\"{0}\"";
                    //根据具体UserId查询对应表的数据的语句
                    String SELECT_ByUserId = "select * from " + TABLENAME + " where [user_id]=\"{0}\" and  [style_type]=\"{1}\"";
                    //根据具体UserId查询对应表的数据的语句
                    String SELECT_BySignDate = "select * from " + TABLENAME + " where [user_id]=\"{0}\" and [sign_date]=\"{1}\" and [style_type]=\"{2}\"";
                }

                /**
                 * SetInfo passes these names to getColumnIndexOrThrow. Each must equal a bracketed
                 * name in CREATE, otherwise that lookup throws IllegalArgumentException and the
                 * whole read fails.
                 */
                interface FIELDS {
                    String id = "id";
                    String user_id = "user_id";
                    String sign_date = "sign_date";
                    String kgweight = "kgweight";
                    String lbweight = "lbweight";
                    String stweight = "stweight";
                    String stlbweight = "stlbweight";
                    String bmi = "bmi";
                    String fat_percent = "fat_percent";
                    String calories = "calories";
                    String moisture_percent = "moisture_percent";
                    String muscle_percent = "muscle_percent";
                    String bone_percent = "bone_percent";
                    String heart_rate = "heart_rate";
                    String style_type = "style_type";
                }
            }

            //创建 心率记录 数据表
            interface HeartRate_Record {
                //数据表的名称
                String TABLENAME = "heart_rate_record";

                /**
                 * As in the other tables, UPDATE keeps {0} for the id and INSERT starts its values
                 * at {0}. SELECT_Time_BySignDate groups one user's rows for one date by the hour
                 * of sign_time. Per hour it returns countNum, the hour, the month and
                 * sum(heart_rate); readings of 70, 80 and 90 in one hour give countNum 3 and sum
                 * 240, an average of 80. time() and date() give null for text they cannot parse.
                 * CAST to the unknown type names signhour and signmonth applies numeric affinity,
                 * turning text such as "09" into 9.
                 */
                interface SQL {
                    //建立表语句
                    String CREATE = "Create  TABLE if not exists " + TABLENAME + "(" +
                            "[id] integer PRIMARY KEY AUTOINCREMENT," +
                            "[user_id] int," +
                            "[sign_date] varchar(50)," +
                            "[sign_time] varchar(50)," +
                            "[heart_rate] int)";
                    //更新对应表的数据语句
                    String UPDATE = "update  " + TABLENAME + " set " +
                            "[user_id]=\"{1}\"," +
                            "[sign_date]=\"{2}\"," +
                            "[sign_time]=\"{3}\"," +
                            "[heart_rate]=\"{4}\"" +
                            "where [id]=\"{0}\"";


                    //插入对应表的数据语句
                    String INSERT = "Insert Into " + TABLENAME + "([user_id],[sign_date],[sign_time],[heart_rate]) values (\"{0}\",\"{1}\",\"{2}\",\"{3}\")";

                    //查询对应表的所有数据的语句
                    String SELECT_ALL = "select * from " + TABLENAME;
                    //删除对应表所有数据语句
                    String DELETE_ALL = "delete from " + TABLENAME;
                    //删除对应表的某一具体数据语句
                    String DELETEById = "delete from " + TABLENAME + " where [id]=\"{0}\"";
                    //删除对应表
                    String DROP = "DROP TABLE IF EXISTS " + TABLENAME;

                    //根据具体Id查询对应表的数据的语句
                    String SELECT_ById = "select * from " + TABLENAME + " where [id]=\"{0}\"";
                    //根据具体UserId查询对应表的数据的语句
                    String SELECT_ByUserId = "select * from " + TABLENAME + " where [user_id]=\"{0}\"";
                    //根据具体UserId查询对应表的数据的语句
                    String SELECT_BySignDate = "select * from " + TABLENAME + " where [user_id]=\"{0}\" and [sign_date]=\"{1}\"";


                    //根据UserId和 SignDate 采用 sign_time
                    String SELECT_Time_BySignDate = "Select count(*)as countNum ," +
                            "CAST(strftime(\"%H\", time(sign_time))as signhour )as signhour," +
                            "CAST(strftime(\"%m\",date(sign_date)) as signmonth) as signmonth," +
                            "user_id,sign_date,sum(heart_rate) from " + TABLENAME +
                            " where  [user_id]=\"{0}\" and [sign_date]=\"{1}\" group by strftime(\"%H\", time(sign_time))";

                }

                /**
                 * Each constant equals its column name in this table's CREATE; date and time of a
                 * reading are kept in separate text columns.
                 */
                interface FIELDS {
                    String id = "id";
                    String user_id = "user_id";
                    String sign_date = "sign_date";
                    String sign_time = "sign_time";
                    String heart_rate = "heart_rate";
                }
            }

            //创建 系统设置 数据表
            interface System_Log {
                //数据表的名称
                String TABLENAME = "system_log";

                /**
                 * This table holds one settings row. system_id is the primary key and defaults to
                 * 1. INSERT writes that row with system_bodystyle and system_language both 0, and
                 * UPDATE changes only the row with system_id 1, taking bodystyle as {0} and
                 * language as {1}. Because INSERT always uses key 1, running it again while the
                 * row exists violates the primary key and fails, while an UPDATE before any INSERT
                 * changes nothing.
                 */
                interface SQL {
                    //建立表语句
                    String CREATE = "Create  TABLE if not exists " + TABLENAME + "(" +
                            "[system_id] integer PRIMARY KEY DEFAULT 1," +
                            "[system_bodystyle] int ," +
                            "[system_language] int" +
                            " );";

                    //更新对应表的数据语句
                    String UPDATE = "update  " + TABLENAME + " set " +
                            " [system_bodystyle]=\"{0}\", " +
                            "[system_language]=\"{1}\"" +
                            " where system_id=1";


                    //插入对应表的数据语句
                    String INSERT = "Insert Into " + TABLENAME + "(system_id,system_bodystyle,system_language) values (1,0,0) ";

                    //查询对应表的所有数据的语句
                    String SELECT_ALL = "select * from " + TABLENAME;
                    //删除对应表所有数据语句
                    String DELETE_ALL = "DELETE FROM " + TABLENAME;
                    //删除对应表
                    String DROP = "DROP TABLE IF EXISTS " + TABLENAME;

                }

                /**
                 * Column names for the single settings row, matching the CREATE statement of
                 * system_log.
                 */
                interface FIELDS {
                    String system_id = "system_id";
                    String system_bodystyle = "system_bodystyle";
                    String system_language = "system_language";
                }
            }

        }

    }
}
