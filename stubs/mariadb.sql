-- Sets up this machine's MariaDB for the plug-in, run as the database's root: mariadb < stubs/mariadb.sql
-- The plug-in's database and user, as config.yml names them.
CREATE DATABASE IF NOT EXISTS creepermatrix;
CREATE USER IF NOT EXISTS 'creepermatrix'@'127.0.0.1' IDENTIFIED BY 'creepermatrix';
GRANT ALL ON creepermatrix.* TO 'creepermatrix'@'127.0.0.1';
-- Stand-in for the version server that main.checkVersion asks (not the real one): its newest row
-- names the newest version of the plug-in, here the version in plugin.yml.
CREATE DATABASE IF NOT EXISTS plugin;
CREATE USER IF NOT EXISTS 'plugin'@'127.0.0.1' IDENTIFIED BY 'YOUR_PASSWORD';
GRANT ALL ON plugin.* TO 'plugin'@'127.0.0.1';
CREATE TABLE IF NOT EXISTS plugin.creeperMatrix (ID int, version int);
INSERT INTO plugin.creeperMatrix SELECT 1, 1 FROM DUAL WHERE NOT EXISTS (SELECT * FROM plugin.creeperMatrix);
